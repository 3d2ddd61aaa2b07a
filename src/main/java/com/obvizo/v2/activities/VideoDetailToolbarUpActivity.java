/*
 * Same as the classic video screen, with no behaviour of its own.
 */
package com.obvizo.v2.activities;

public class VideoDetailToolbarUpActivity extends VideoDetailClassicActivity {
}
