/*
 * Parses one product's JSON into fields when constructed and keeps the raw text, which toString
 * prints; after that the getters only read those fields.
 */
package com.talnora.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情：由 Google 储值返回的单个商品 JSON 构建
 */
public class SkuDetails {
    private String sku;
    private String type;
    private String price;
    private long price_amount_micros;
    private String price_currency_code;
    private String title;
    private String description;
    private String json;

    /**
     * Only malformed JSON throws. optString and optLong turn a missing key into an empty string or
     * 0, so a partial object still builds.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        sku = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        // This is an amount in millionths of a currency unit, so 1.99 would arrive as 1990000. The
        // price field holds the display text instead.
        price_amount_micros = o.optLong("price_amount_micros");
        price_currency_code = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public long getPrice_amount_micros() {
        return price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
