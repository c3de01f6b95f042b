/*
 * Converts OCR results into nested org.json objects (result to pages, page to words, lines and
 * paragraphs, block to bounding box) and converts page sizes to and from JSON. It also reads a
 * string key without throwing. resultToJson is the public entry point for OCR and calls the
 * private helpers top-down. Every OCR block, whatever its level, is encoded by the same
 * blockToJson.
 */
package io.gallero.sdk.flutter.utils;

import android.graphics.RectF;

import io.gallero.ocr.model.OcrPage;
import io.gallero.ocr.model.OcrResultBlock;
import io.gallero.sdk.ocr.process.OcrResult;
import io.gallero.sdk.persistence.page.legacy.Page;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static JSONObject resultToJson(OcrResult ocrResult) throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray pages = new JSONArray();
        // Pages keep the order of ocrPages; an empty list still yields a "pages" key holding an
        // empty array.
        Iterator<OcrPage> it = ocrResult.ocrPages.iterator();
        while (it.hasNext()) {
            pages.put(pageToJson(it.next()));
        }
        result.put("pages", pages);
        return result;
    }

    private static JSONObject pageToJson(OcrPage ocrPage) throws JSONException {
        JSONObject page = new JSONObject();
        OcrPage ocrPage2 = ocrPage;
        page.put("text", ocrPage2.text);
        JSONArray words = new JSONArray();
        // Words, lines and paragraphs go through the same block encoder, so each array entry has
        // the same shape: boundingBox, text and confidenceValue.
        Iterator<OcrResultBlock> it = ocrPage2.words.iterator();
        while (it.hasNext()) {
            words.put(blockToJson(it.next()));
        }
        page.put("words", words);
        JSONArray lines = new JSONArray();
        Iterator<OcrResultBlock> it2 = ocrPage2.lines.iterator();
        while (it2.hasNext()) {
            lines.put(blockToJson(it2.next()));
        }
        page.put("lines", lines);
        JSONArray paragraphs = new JSONArray();
        Iterator<OcrResultBlock> it3 = ocrPage2.paragraphs.iterator();
        while (it3.hasNext()) {
            paragraphs.put(blockToJson(it3.next()));
        }
        page.put("paragraphs", paragraphs);
        return page;
    }

    private static JSONObject blockToJson(OcrResultBlock ocrResultBlock) throws JSONException {
        JSONObject block = new JSONObject();
        block.put("boundingBox", boundingBoxToJson(ocrResultBlock.boundingBox));
        block.put("text", ocrResultBlock.text);
        // The float is widened to double because JSONObject.put has no float overload.
        block.put("confidenceValue", (double) ocrResultBlock.confidenceValue);
        return block;
    }

    private static JSONObject boundingBoxToJson(RectF rectF) throws JSONException {
        JSONObject rect = new JSONObject();
        rect.put("x", (double) rectF.left);
        rect.put("y", (double) rectF.top);
        // Width and height come from the RectF, so a box from left 10 to right 50 gives x 10 and
        // width 40.
        rect.put("width", (double) rectF.width());
        rect.put("height", (double) rectF.height());
        return rect;
    }

    public static Page.Size sizeFromJson(JSONObject json) throws JSONException {
        // A null object yields a default Page.Size instead of an exception; a missing or
        // non-integer width or height still throws JSONException.
        return json != null ? new Page.Size(json.getInt("width"), json.getInt("height")) : new Page.Size();
    }

    public static JSONObject jsonFromSize(Page.Size size) {
        // A size whose width and height are both Integer.MAX_VALUE encodes as null, so callers
        // must accept a null result.
        if (size.getWidth() == Integer.MAX_VALUE && size.getHeight() == Integer.MAX_VALUE) {
            return null;
        }
        HashMap<String, Integer> map = new HashMap<>();
        map.put("width", Integer.valueOf(size.getWidth()));
        map.put("height", Integer.valueOf(size.getHeight()));
        return new JSONObject(map);
    }

    public static String getStringOrNull(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            // A missing key or an unconvertible value becomes null instead of an exception.
            return null;
        }
    }
}
