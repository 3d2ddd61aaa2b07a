/*
 * Inherits all behaviour from the classic article screen, adding nothing.
 */
package com.obvizo.v2.activities;

public class ArticleDetailToolbarSwipeActivity extends ArticleDetailClassicActivity {
}
