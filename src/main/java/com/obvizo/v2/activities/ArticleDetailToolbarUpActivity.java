/*
 * Same as the classic article screen: articles are looked up by id.
 */
package com.obvizo.v2.activities;

public class ArticleDetailToolbarUpActivity extends ArticleDetailClassicActivity {
}
