package com.app.netsa.adapter;

/**
 * Declared by the post-job forms for a speciality spinner; they choose specialities in a list
 * (AdapterSpecialityListFilter) instead, so it has no behaviour.
 */
public class MultiSelectSpinnerAdapter {
}
