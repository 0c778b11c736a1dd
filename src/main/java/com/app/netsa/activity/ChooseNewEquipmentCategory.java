package com.app.netsa.activity;

/**
 * The new-equipment categories of the master data; a tap lists that category's equipment.
 */
public class ChooseNewEquipmentCategory extends ChooseOldEquipmentCategory {

    public ChooseNewEquipmentCategory() {
        super("Buy New Equipment/Accessories", "newEquipmentCategories", "1", NewEquipmentSearchList.class);
    }
}
