/*
 * Applies font size and colour spans for one custom HTML tag while Html.fromHtml parses text. On
 * each opening or closing of the configured tag, handleTag reads that tag's attributes into a
 * shared map through reflection on the parser's internals. The opening records where the tag's
 * text starts. The closing sets spans from there to the end point and then clears the map. Only
 * one start offset is kept, so a second opening of the same tag before its close replaces the
 * first start.
 */
package com.lornelia.cloud.wiget.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.lornelia.cloud.components.DalongApplication;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class FontTagHandler implements Html.TagHandler {

    /**
     * Maps attribute name to value for the current tag; readAttributes fills it and applySpans
     * empties it after the spans are set.
     */
    final HashMap<String, String> attributes = new HashMap<>();

    private int spanStart = 0;
    private final String tagName;

    public FontTagHandler(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Copies attributes from the parser's current element by reflection; any exception is
     * swallowed and leaves the map as it was.
     */
    private void readAttributes(XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[])dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer)lengthField.get(atts);

            for(int i = 0; i < len; ++i) {
                // Each attribute takes five slots in the SAX attribute array (uri, local name,
                // qualified name, type, value), so slot 1 holds the name and slot 4 the value.
                this.attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {
        }
    }

    public void recordStart(String tag, Editable output, XMLReader xmlReader) {
        this.spanStart = output.length();
    }

    public void applySpans(String tag, Editable output, XMLReader xmlReader) {
        int spanEnd;
        // If that character occurs at or after the start, the span stops just before its last
        // occurrence. Otherwise it runs to the end.
        int markerIndex = output.toString().lastIndexOf("\u5143");
        // lastIndexOf gives -1 when the character is absent, and -1 is always below spanStart, so
        // the span then runs to the end.
        if(markerIndex < this.spanStart) {
            spanEnd = output.length();
        } else {

            spanEnd = markerIndex;
        }

        String color = this.attributes.get("color");
        String sizeAttribute = this.attributes.get("size");
        // A size such as "16px" becomes "16", which is treated as dp and converted to pixels; a
        // non-numeric remainder makes parseInt throw.
        String size = sizeAttribute == null ? null : sizeAttribute.split("px")[0];

        if (!TextUtils.isEmpty(size)) {
            output.setSpan(new AbsoluteSizeSpan(com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(DalongApplication.getInstance(), Integer.parseInt(size))), this.spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!TextUtils.isEmpty(color)) {
            // Color.parseColor accepts forms such as "#FF0000" and throws on strings it does not
            // recognise.
            output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), this.spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.attributes.clear();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if(tag.equalsIgnoreCase(this.tagName)) {
            this.readAttributes(xmlReader);
            if(opening) {
                this.recordStart(tag, output, xmlReader);
            } else {
                this.applySpans(tag, output, xmlReader);
            }
        }

    }
}
