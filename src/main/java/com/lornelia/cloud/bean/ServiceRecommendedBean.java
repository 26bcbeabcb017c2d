package com.lornelia.cloud.bean;

/**
 * A game recommended on another game's detail page.
 */
public class ServiceRecommendedBean {
}
