/*
 * Holds one cart row as plain String fields with getters and setters and no logic of its own.
 * Counts and prices are kept as the text the server sent, so any arithmetic on them needs parsing
 * first, and a value that is never set stays null.
 */
package com.app.netsa.model;

/**
 * One cart row of the cartByUser answer. Counts and prices are Strings as the server sends them.
 */
public class ModelCart {
    /**
     * Package-private fields named like the answer's keys. Several of them (Image, the locality,
     * category id, subcategory and discount fields, and both unit prices) have a setter but no
     * getter, so outside this package they can be written but not read.
     */
    String CartId, EquipmentId, Name, Image, ItemCount, InventoryCount, LocalityId, LocalityName,
            CategoryId, CategoryName, SubCategoryId, SubCategoryName, DiscountTypeId, DiscountType,
            DiscountValue, UnitActualPrice, UnitFinalPrice, TotalActualPrice, TotalFinalPrice, FileUrl;

    public String getCartId() {
        return CartId;
    }

    public void setCartId(String cartId) {
        CartId = cartId;
    }

    public String getEquipmentId() {
        return EquipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        EquipmentId = equipmentId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setImage(String image) {
        Image = image;
    }

    /**
     * Returned exactly as set. Comparing this count with getInventoryCount as numbers means
     * parsing both, and Integer.parseInt throws on null or non-numeric text.
     */
    public String getItemCount() {
        return ItemCount;
    }

    public void setItemCount(String itemCount) {
        ItemCount = itemCount;
    }

    public String getInventoryCount() {
        return InventoryCount;
    }

    public void setInventoryCount(String inventoryCount) {
        InventoryCount = inventoryCount;
    }

    public void setLocalityId(String localityId) {
        LocalityId = localityId;
    }

    public void setLocalityName(String localityName) {
        LocalityName = localityName;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setSubCategoryId(String subCategoryId) {
        SubCategoryId = subCategoryId;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    public String getDiscountTypeId() {
        return DiscountTypeId;
    }

    public void setDiscountTypeId(String discountTypeId) {
        DiscountTypeId = discountTypeId;
    }

    public void setDiscountType(String discountType) {
        DiscountType = discountType;
    }

    public void setDiscountValue(String discountValue) {
        DiscountValue = discountValue;
    }

    public void setUnitActualPrice(String unitActualPrice) {
        UnitActualPrice = unitActualPrice;
    }

    public void setUnitFinalPrice(String unitFinalPrice) {
        UnitFinalPrice = unitFinalPrice;
    }

    /**
     * TotalActualPrice and TotalFinalPrice are set on their own and are never derived here from
     * the unit prices or ItemCount, so a caller that changes the count must set the totals as
     * well.
     */
    public String getTotalActualPrice() {
        return TotalActualPrice;
    }

    public void setTotalActualPrice(String totalActualPrice) {
        TotalActualPrice = totalActualPrice;
    }

    public String getTotalFinalPrice() {
        return TotalFinalPrice;
    }

    public void setTotalFinalPrice(String totalFinalPrice) {
        TotalFinalPrice = totalFinalPrice;
    }

    /**
     * FileUrl has both a getter and a setter, unlike Image, which has only a setter; each is
     * stored exactly as given.
     */
    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
}
