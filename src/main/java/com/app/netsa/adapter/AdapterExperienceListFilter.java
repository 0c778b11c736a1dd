package com.app.netsa.adapter;

/**
 * Declared by the search filters; experience is chosen in a spinner, so it has no behaviour.
 */
public class AdapterExperienceListFilter {
}
