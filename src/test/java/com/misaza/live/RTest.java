/*
 * Checks the generated resource id class by reflection. Every nested class except styleable must
 * hold ids that share one 0x7f package byte and one type byte, and no type or id may repeat. Each
 * styleable index field must select its own attribute id from an array in strictly ascending
 * order.
 */
package com.misaza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    @Test
    public void eachClassHoldsIdsOfOneTypeAndNoTwoResourcesShareAnId() throws Exception {
        Map<Integer, String> names = new HashMap<>();
        Set<Integer> types = new HashSet<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type == R.styleable.class) {
                continue;
            }
            Field[] fields = type.getFields();
            // The top 16 bits give the package and type bytes, e.g. 0x7f010005 >>> 16 = 0x7f01;
            // each class needs at least one field or fields[0] throws.
            int typeBits = fields[0].getInt(null) >>> 16;
            assertEquals(type.getSimpleName(), 0x7f, typeBits >>> 8);
            assertTrue(type.getSimpleName() + " shares its type", types.add(typeBits));
            for (Field field : fields) {
                String name = type.getSimpleName() + "." + field.getName();
                int id = field.getInt(null);
                assertEquals(name, typeBits, id >>> 16);
                // put returns the name already mapped to this id, so a non-null result means two
                // resources share it.
                assertNull(name + " shares its id", names.put(id, name));
            }
        }
    }

    @Test
    public void eachStyleableIndexPointsAtItsAttrInAnAscendingSet() throws Exception {
        for (Field field : R.styleable.class.getFields()) {
            String name = field.getName();
            if (field.getType() == int[].class) {
                int[] set = (int[]) field.get(null);
                for (int i = 1; i < set.length; i++) {
                    assertTrue(name + " is not ascending at " + i, set[i - 1] < set[i]);
                }
                continue;
            }
            // Index fields are named Set_attr, so "Foo_android_text" splits into array Foo and
            // attribute android_text, resolved from android.R.attr as text.
            int cut = name.indexOf('_');
            int[] set = (int[]) R.styleable.class.getField(name.substring(0, cut)).get(null);
            String attr = name.substring(cut + 1);
            Field id = attr.startsWith("android_")
                    ? android.R.attr.class.getField(attr.substring("android_".length()))
                    : R.attr.class.getField(attr);
            // The index value must address the slot holding that attribute's id.
            assertEquals(name, id.getInt(null), set[field.getInt(null)]);
        }
    }
}
