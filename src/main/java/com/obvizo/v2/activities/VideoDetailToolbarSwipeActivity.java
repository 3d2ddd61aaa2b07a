/*
 * Adds nothing to the classic video screen it extends.
 */
package com.obvizo.v2.activities;

public class VideoDetailToolbarSwipeActivity extends VideoDetailClassicActivity {
}
