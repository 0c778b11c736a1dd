package com.app.netsa.adapter;

/**
 * Declared by the search filters for an area-of-experience list that they never fill, so it has
 * no behaviour.
 */
public class AdapterAreaExperienceListFilter {
}
