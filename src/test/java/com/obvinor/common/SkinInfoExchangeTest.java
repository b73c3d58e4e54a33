/*
 * Round-trips skin info through LocalResolver and the content provider behind its URI. Before any
 * save the defaults come back: type 3, alpha 76, fuzzy 200 and a fixed colour. After a save the
 * stored values come back. Calls that carry no extras, an empty Bundle or an unknown method name
 * return null and store nothing.
 */
package com.obvinor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.obvinor.common.bean.SkinInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LocalResolver reads and saves the skin info through the manifest's SkinProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinInfoExchangeTest {

    @Test
    public void defaultSkinUntilOneIsSavedThenTheSavedOne() {
        SkinInfo initial = LocalResolver.getSkinInfo();
        assertEquals(3, initial.getSkinType());
        assertEquals(0xfff7657c, initial.getSkinThemeColor());
        assertEquals(76, initial.getSkinAlpha());
        assertEquals(200, initial.getSkinFuzzy());

        // The arguments go colour, fuzzy, alpha, type, URL, as the reads below show: 55 comes back
        // as fuzzy and 100 as alpha.
        assertTrue(LocalResolver.saveSkinInfo(0xff00aa00, 55, 100, 5, "file:///a.webp"));

        SkinInfo saved = LocalResolver.getSkinInfo();
        assertEquals(5, saved.getSkinType());
        assertEquals(0xff00aa00, saved.getSkinThemeColor());
        assertEquals(55, saved.getSkinFuzzy());
        assertEquals(100, saved.getSkinAlpha());
        assertEquals("file:///a.webp", saved.getSkinImgUrl());
    }

    @Test
    public void saveWithoutInfoAndUnknownMethodsAnswerNothing() {
        android.content.ContentResolver resolver =
                RuntimeEnvironment.getApplication().getContentResolver();
        assertNull(resolver.call(LocalResolver.CONTENT_URI, LocalResolver.METHOD_SAVE_SKIN_INFO,
                null, null));
        assertNull(resolver.call(LocalResolver.CONTENT_URI, LocalResolver.METHOD_SAVE_SKIN_INFO,
                null, new Bundle()));
        assertNull(resolver.call(LocalResolver.CONTENT_URI, "get_token", null, null));
        // Robolectric gives each test fresh app data, so the default type 3 here shows that none
        // of the three calls saved anything.
        assertEquals(3, LocalResolver.getSkinInfo().getSkinType());
    }
}
