/*
 * Behaves exactly like the classic video screen it extends.
 */
package com.obvizo.v2.activities;

public class VideoDetailToolbarAndroidActivity extends VideoDetailClassicActivity {
}
