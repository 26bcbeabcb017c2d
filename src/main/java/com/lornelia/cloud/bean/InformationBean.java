package com.lornelia.cloud.bean;

/**
 * The news of a game on its detail page; the page only reads whether there is any, to title the
 * news section.
 */
public class InformationBean {
}
