/*
 * Shows the parcelled item's title and content exactly as its parent does.
 */
package com.obvizo.v2.activities;

public class SoundPodcastDetailActivity extends ItemDetailActivity {
}
