/*
 * An article screen that behaves exactly like its parent, finding items by id.
 */
package com.obvizo.v2.activities;

public class ArticleDetailToolbarAndroidActivity extends ArticleDetailClassicActivity {
}
