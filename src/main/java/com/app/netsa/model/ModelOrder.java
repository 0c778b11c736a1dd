/*
 * One plain bean serves two shapes of order data. The first is an order summary with invoice,
 * price, date, shipping, customer and balance fields, plus ProductsArray as JSON text. The second
 * is a single product line with product, quantity, unit, discount and final price fields. Nothing
 * here parses or checks the values: each setter stores its String as given, and every field left
 * unset reads back as null.
 */
package com.app.netsa.model;

/**
 * An order of the orderHistory answer (ProductsArray holds the whole order as JSON text), or one of
 * its products in the order detail. Fields of the other kind stay null.
 */
public class ModelOrder {
    /**
     * Package-private String fields. Many of them (OrderTime, the customer name and address
     * fields, ProductId, ProductImage, UnitPrice and the discount fields) have only a setter, so
     * they can be read only from within this package.
     */
    String Id, OrderId, InvoiceNum, OrderPrice, OrderDate, OrderTime, ShippedTo, FirstName, LastName,
            Email, Address, City, State, ZIP, ProductsArray, Balance, ProductId, ProductName,
            ProductImage, Quantity, UnitPrice, DiscountTypeId, DiscountType, DiscountValue,
            DiscountPrice, Price, FileUrl;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getInvoiceNum() {
        return InvoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        InvoiceNum = invoiceNum;
    }

    public String getOrderPrice() {
        return OrderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        OrderPrice = orderPrice;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getShippedTo() {
        return ShippedTo;
    }

    public void setShippedTo(String shippedTo) {
        ShippedTo = shippedTo;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setState(String state) {
        State = state;
    }

    public void setZIP(String zip) {
        ZIP = zip;
    }

    /**
     * Returns the raw JSON text unchanged. Turning it into product rows needs a separate parse,
     * and that parse fails on null or malformed text.
     */
    public String getProductsArray() {
        return ProductsArray;
    }

    public void setProductsArray(String productsArray) {
        ProductsArray = productsArray;
    }

    /**
     * Balance and OrderPrice are independent strings; nothing here computes one from the other or
     * from the product prices.
     */
    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setProductImage(String productImage) {
        ProductImage = productImage;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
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

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }

    /**
     * Price sits beside UnitPrice, Quantity and DiscountPrice but is stored as given, not computed
     * from them.
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
}
