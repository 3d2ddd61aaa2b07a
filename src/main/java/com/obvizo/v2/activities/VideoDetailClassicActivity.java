/*
 * A video screen identical to the base item detail screen: items come as parcelables.
 */
package com.obvizo.v2.activities;

public class VideoDetailClassicActivity extends ItemDetailActivity {
}
