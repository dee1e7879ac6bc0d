/*
 * Checks that a LabelButtonView built from an empty attribute set in a plain activity keeps a
 * background and the minimum height of a Button.
 */
package com.views.labelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelButtonViewTest {
    @Test
    public void builtFromLayoutAttributesItKeepsTheButtonStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        LabelButtonView label = new LabelButtonView(activity, attrs);
        assertNotNull(label.getBackground());
        // A plain Button built from the same attributes gives the reference minimum height.
        assertEquals(new Button(activity, attrs).getMinHeight(), label.getMinHeight());
    }
}
