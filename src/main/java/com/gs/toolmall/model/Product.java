/*
 * Holds the data of one product as public fields with getters and setters: identity, names,
 * images, prices, brand, stock and flags. It also holds lists of images, promotions, coupons and
 * recommendations, plus three optional detail objects. The nested Goods class groups sibling
 * Product objects with their specifications, so a Product can reach other Products through
 * appGoods. Everything is Serializable, so every object stored in these fields must also be
 * serializable or writing the product fails.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品
 */
public class Product implements Serializable {

    /**
     * id is a Long wrapper and stays null until it is set.
     */
    public Long id;
    public String sn;
    public String name;
    public String brief;
    public String image;
    public String thumbnail;
    /**
     * Both price and promotionPrice are kept side by side and neither is chosen here. Code that
     * displays a price decides which one applies and must handle a null promotionPrice.
     */
    public BigDecimal price;
    public BigDecimal promotionPrice;
    public String makerModel;
    public Brand appBrand;
    public String appMarking;
    public Boolean hotSale;
    /**
     * This is an Integer rather than an int, so a missing limit is null, not 0; unboxing it
     * without a check throws NullPointerException.
     */
    public Integer buyLimit;
    /**
     * Stock is held as text, not as a number, so comparing amounts needs parsing first.
     */
    public String availableStock;
    public String specificationName;
    public BigDecimal freight;
    /**
     * Like the other Boolean flags, these three can be null as well as true or false, so compare
     * them with Boolean.TRUE.equals rather than by unboxing.
     */
    public Boolean isFavorited;
    public Boolean isOffsale;
    public Boolean isDeleted;
    public Boolean marketable;
    public String shareUrl;
    public List<String> supportServer;
    public List<ProductImage> appProductImages;
    /**
     * Goods holds sibling Product objects, which can hold their own appGoods, so the object graph
     * can be deep or even cyclic. Java serialization copes with shared references, but code that
     * walks the graph by hand must guard against visiting the same object twice.
     */
    public Goods appGoods;
    public List<Promotion> validPromotions;
    public List<Coupon> validCoupons;
    public List<ProductRecommend> recommends;
    /**
     * The three detail objects below are separate optional parts; each stays null unless it is
     * set.
     */
    public AdvanceProduct advanceProductInfo;
    public PromotProduct promotionProductInfo;
    public SecondProduct secondProductInfo;

    public Product() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(BigDecimal promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getMakerModel() {
        return makerModel;
    }

    public void setMakerModel(String makerModel) {
        this.makerModel = makerModel;
    }

    public Brand getAppBrand() {
        return appBrand;
    }

    public void setAppBrand(Brand appBrand) {
        this.appBrand = appBrand;
    }

    public String getAppMarking() {
        return appMarking;
    }

    public void setAppMarking(String appMarking) {
        this.appMarking = appMarking;
    }

    public Boolean getHotSale() {
        return hotSale;
    }

    public void setHotSale(Boolean hotSale) {
        this.hotSale = hotSale;
    }

    public Integer getBuyLimit() {
        return buyLimit;
    }

    public void setBuyLimit(Integer buyLimit) {
        this.buyLimit = buyLimit;
    }

    public String getAvailableStock() {
        return availableStock;
    }

    public void setAvailableStock(String availableStock) {
        this.availableStock = availableStock;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public Boolean getIsFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(Boolean isFavorited) {
        this.isFavorited = isFavorited;
    }

    public Boolean getIsOffsale() {
        return isOffsale;
    }

    public void setIsOffsale(Boolean isOffsale) {
        this.isOffsale = isOffsale;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Boolean getMarketable() {
        return marketable;
    }

    public void setMarketable(Boolean marketable) {
        this.marketable = marketable;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<String> getSupportServer() {
        return supportServer;
    }

    public void setSupportServer(List<String> supportServer) {
        this.supportServer = supportServer;
    }

    public List<ProductImage> getAppProductImages() {
        return appProductImages;
    }

    /**
     * Setters store the given list reference without copying it, so the caller and this object
     * share the same list.
     */
    public void setAppProductImages(List<ProductImage> appProductImages) {
        this.appProductImages = appProductImages;
    }

    public Goods getAppGoods() {
        return appGoods;
    }

    public void setAppGoods(Goods appGoods) {
        this.appGoods = appGoods;
    }

    public List<Promotion> getValidPromotions() {
        return validPromotions;
    }

    public void setValidPromotions(List<Promotion> validPromotions) {
        this.validPromotions = validPromotions;
    }

    public List<Coupon> getValidCoupons() {
        return validCoupons;
    }

    public void setValidCoupons(List<Coupon> validCoupons) {
        this.validCoupons = validCoupons;
    }

    public List<ProductRecommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<ProductRecommend> recommends) {
        this.recommends = recommends;
    }

    public AdvanceProduct getAdvanceProductInfo() {
        return advanceProductInfo;
    }

    public void setAdvanceProductInfo(AdvanceProduct advanceProductInfo) {
        this.advanceProductInfo = advanceProductInfo;
    }

    public PromotProduct getPromotionProductInfo() {
        return promotionProductInfo;
    }

    public void setPromotionProductInfo(PromotProduct promotionProductInfo) {
        this.promotionProductInfo = promotionProductInfo;
    }

    public SecondProduct getSecondProductInfo() {
        return secondProductInfo;
    }

    public void setSecondProductInfo(SecondProduct secondProductInfo) {
        this.secondProductInfo = secondProductInfo;
    }

    /**
     * Four sort orders identified by name; name() returns the constant names as they are and
     * valueOf matches them exactly, so renaming a constant changes those strings.
     */
    public enum OrderType {
        topDesc, salesDesc, priceAsc, priceDesc
    }

    /** 商品规格组 */
    public static class Goods implements Serializable {
        /**
         * Goods has no explicit constructor, so both of its lists start as null.
         */
        public List<Product> appProducts;
        /**
         * Specifications are typed as Object, so every element must itself be Serializable for the
         * enclosing Product to serialize, and readers cast each element themselves.
         */
        public List<Object> appSpecifications;

        public List<Product> getAppProducts() {
            return appProducts;
        }

        public void setAppProducts(List<Product> appProducts) {
            this.appProducts = appProducts;
        }

        public List<Object> getAppSpecifications() {
            return appSpecifications;
        }

        public void setAppSpecifications(List<Object> appSpecifications) {
            this.appSpecifications = appSpecifications;
        }
    }

}
