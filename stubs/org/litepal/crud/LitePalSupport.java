// Stand-in for LitePal's LitePalSupport (LitePal is not served by the registries here): save() inserts
// the model's fields as one row of its class's table; delete() removes the row that the model was saved as or found in.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Date;

public class LitePalSupport {
    public long baseObjId;

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Date) {
                    values.put(field.getName(), ((Date) value).getTime());
                } else if (value != null) {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Always inserts a new row; LitePal updates a model that is already saved.
        baseObjId = LitePal.getDatabase().insert(LitePal.table(getClass()), null, values);
        return baseObjId != -1;
    }

    public int delete() {
        return LitePal.deleteAll(getClass(), "id=?", String.valueOf(baseObjId));
    }
}
