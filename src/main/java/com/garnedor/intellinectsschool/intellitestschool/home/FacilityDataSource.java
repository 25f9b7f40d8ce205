/*
 * Caches facility records from a JSON array in a private SQLite table and reads them back by id or
 * name. open creates the database and table and must run before the other methods, because every
 * query goes through one static database handle shared by all instances. setFacilityData upserts
 * each JSON object by its id: an existing row is updated and a new id is inserted. deleteTables
 * drops the table, which the next open recreates.
 */
package com.garnedor.intellinectsschool.intellitestschool.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnedor.intellinectsschool.intellitestschool.utils.FacilityDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilityDataSource {

    /**
     * Static, so opening or closing through one instance affects every other instance.
     */
    private static SQLiteDatabase sqLiteDatabase;

    public void open(Context context) {
        // The same name is used for the database file and for its only table.
        sqLiteDatabase = context.openOrCreateDatabase("facility_table", Context.MODE_PRIVATE, null);
        String CREATE_FACILITY_TABLE = "create table if not exists facility_table ( facility_id integer, facility_name Text, facility_active Text, facility_link Text, facility_details Text, facility_class_details Text );";
        sqLiteDatabase.execSQL(CREATE_FACILITY_TABLE);
    }

    public void close(Context context) {
        // Opens first when no handle exists yet, so the close call below never dereferences null.
        if (sqLiteDatabase == null) open(context);
        sqLiteDatabase.close();
    }

    public void setFacilityData(JSONArray dat, Context context) throws JSONException {
        // A null array is ignored. An object missing any of the six keys throws a JSONException,
        // and rows written before it stay in the table.
        if (dat != null) {
            for (int i = 0; i < dat.length(); i++) {
                JSONObject webData = dat.getJSONObject(i);
                insertIntoFacility(webData,context);
            }
        }
    }

    private void insertIntoFacility(JSONObject webdata, Context context) throws JSONException {

        // This lookup chooses between insert and update, so two calls with the same id leave one
        // row holding the latest values.
        FacilityDetails facilityDetails = getFacilityByID(context, String.valueOf(webdata.getString("id")));

        if (facilityDetails == null) {
            ContentValues values = new ContentValues();
            values.put("facility_name", webdata.getString("name"));
            values.put("facility_active", webdata.getString("active"));
            values.put("facility_link", webdata.getString("link"));
            values.put("facility_details", webdata.getString("details"));
            values.put("facility_class_details", webdata.getString("classDetails"));
            values.put("facility_id", webdata.getString("id"));
            // SQLiteDatabase.insert reports failure by returning -1 rather than by throwing.
            Long rowId = sqLiteDatabase.insert("facility_table", null, values);
            System.out.println(rowId+ "facility insert");
        } else {
            ContentValues values = new ContentValues();
            values.put("facility_name", webdata.getString("name"));
            values.put("facility_active", webdata.getString("active"));
            values.put("facility_link", webdata.getString("link"));
            values.put("facility_details", webdata.getString("details"));
            values.put("facility_class_details", webdata.getString("classDetails"));
            // The id is left out of the values because it is the match key; only the other five
            // columns change.
            int ret = sqLiteDatabase.update("facility_table", values, "facility_id = ?", new String[]{String.valueOf(webdata.getString("id"))});
            System.out.println(ret + "facility update");
        }
    }

    private FacilityDetails getFacilityByID(Context context, String id){

        FacilityDetails details = null;

        Cursor cursor = sqLiteDatabase.rawQuery("select * from facility_table WHERE facility_id = ?", new String[]{id});
        // Only the first matching row is read; an empty result leaves details null, which the
        // caller takes as a missing facility.
        if (cursor.moveToFirst()) {
            details = new FacilityDetails();
            int fid = cursor.getInt(cursor.getColumnIndex("facility_id"));
            String fname = cursor.getString(cursor.getColumnIndex("facility_name"));
            String factive = cursor.getString(cursor.getColumnIndex("facility_active"));
            String flink = cursor.getString(cursor.getColumnIndex("facility_link"));
            String fdetails = cursor.getString(cursor.getColumnIndex("facility_details"));
            String fclassDet = cursor.getString(cursor.getColumnIndex("facility_class_details"));

            details.setId(fid);
            details.setName(fname);
            details.setActive(factive);
            details.setLink(flink);
            details.setDetails(fdetails);
            details.setClass_details(fclassDet);

            cursor.moveToNext();
        }
        if (cursor.isAfterLast()) {
            cursor.close();
        }
        return details;
    }

    public FacilityDetails getFacilityByName(Context context, String name){
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("select * from facility_table WHERE facility_name = ?", new String[]{name});
            // With no matching row, moveToFirst returns false and the column reads throw. The
            // catch then returns a placeholder holding the requested name, active "0" and nothing
            // else. A stored id that parseInt cannot read ends in the same placeholder.
            cursor.moveToFirst();

            FacilityDetails details = new FacilityDetails();

            String fid = cursor.getString(cursor.getColumnIndex("facility_id"));
            String fname = cursor.getString(cursor.getColumnIndex("facility_name"));
            String factive = cursor.getString(cursor.getColumnIndex("facility_active"));
            String flink = cursor.getString(cursor.getColumnIndex("facility_link"));
            String fdetails = cursor.getString(cursor.getColumnIndex("facility_details"));
            String fclassDet = cursor.getString(cursor.getColumnIndex("facility_class_details"));

            details.setId(Integer.parseInt(fid));
            details.setName(fname);
            details.setActive(factive);
            details.setLink(flink);
            details.setDetails(fdetails);
            details.setClass_details(fclassDet);

            cursor.close();
            return details;
        }catch (Exception e){
            if (cursor != null) cursor.close();
            FacilityDetails details = new FacilityDetails();
            details.setName(name);
            details.setActive("0");
            return details;
        }
    }

    public void deleteTables(Context context) {
        // Drops only the table; the database file and the static handle stay open.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'facility_table'");
    }

}
