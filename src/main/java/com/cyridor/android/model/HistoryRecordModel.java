/*
 * Keeps a history of HistoryRecord items stored as one Gson-serialized JSON string in private
 * SharedPreferences, and mirrors the latest list in a LiveData for observers. A lazily created
 * singleton holds the preferences, Gson and LiveData. Every read goes back to SharedPreferences
 * and deserializes the whole list; every change writes the whole list back and then pushes it to
 * the LiveData. New records go to the front, an equal record already present is moved instead of
 * repeated, and the list is capped at fifty.
 */
package com.cyridor.android.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.HistoryRecord;
import com.cyridor.android.manager.AppLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistoryRecordModel {
    private static final String TAG = "HistoryRecordModel";
    private static final String PREF_NAME = "history_records";
    private static final String KEY_HISTORY = "history_list";
    private static final int MAX_HISTORY_SIZE = 50;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HistoryRecordModel instance;
    
    private SharedPreferences sharedPreferences;
    private Gson gson;
    private MutableLiveData<List<HistoryRecord>> historyRecordsLiveData;
    
    /**
     * Seeds the LiveData from storage so observers get the stored list at once; setValue must run
     * on the main thread, so the first getInstance call has to happen there.
     */
    private HistoryRecordModel() {
        sharedPreferences = MyApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
        historyRecordsLiveData = new MutableLiveData<>();
        // 初始化数据
        historyRecordsLiveData.setValue(getHistoryRecords());
    }
    
    public static HistoryRecordModel getInstance() {
        // Checks once without locking for the common case, then again inside the lock so two
        // racing threads cannot both construct an instance.
        if (instance == null) {
            synchronized (HistoryRecordModel.class) {
                if (instance == null) {
                    AppLogger.d(TAG,"创建HistoryRecordModel实例");
                    instance = new HistoryRecordModel();
                }
            }
        }
        return instance;
    }
    
    public LiveData<List<HistoryRecord>> getHistoryRecordsLiveData() {
        return historyRecordsLiveData;
    }
    
    /**
     * Each call deserializes a new list, so callers may change it without touching storage until
     * it is saved.
     */
    public List<HistoryRecord> getHistoryRecords() {
        String json = sharedPreferences.getString(KEY_HISTORY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        
        // The TypeToken keeps the element type so Gson builds HistoryRecord objects instead of
        // generic maps.
        Type type = new TypeToken<List<HistoryRecord>>(){}.getType();
        return gson.fromJson(json, type);
    }
    
    public void addHistoryRecord(HistoryRecord record) {
        if (record == null) {
            return;
        }
        
        // remove relies on HistoryRecord.equals to find a duplicate and removes only its first
        // occurrence.
        List<HistoryRecord> records = getHistoryRecords();
        // 如果已存在相同的项，先移除
        records.remove(record);
        
        // 将新记录添加到列表开头
        records.add(0, record);
        
        // 如果超出最大数量，移除最旧的记录
        if (records.size() > MAX_HISTORY_SIZE) {
            // subList is only a view over the larger list, so it is copied before saving; entries
            // past index 49 are the oldest and are dropped. With 50 stored and a new distinct
            // record added, the list reaches 51 and the last entry is cut.
            records = new ArrayList<>(records.subList(0, MAX_HISTORY_SIZE));
        }
        
        // Storage is written before the LiveData update, so an observer that calls
        // getHistoryRecords sees the same list.
        saveHistoryRecords(records);
        // 更新LiveData
        historyRecordsLiveData.setValue(records);
    }
    
    public void clearHistoryRecords() {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().remove(KEY_HISTORY).apply();
        // 更新LiveData
        historyRecordsLiveData.setValue(new ArrayList<>());
    }
    
    public void removeHistoryRecord(HistoryRecord record) {
        List<HistoryRecord> records = getHistoryRecords();
        // Saves and notifies only when a matching record was actually removed.
        if (records.remove(record)) {
            saveHistoryRecords(records);
            // 更新LiveData
            historyRecordsLiveData.setValue(records);
        }
    }
    
    public List<HistoryRecord> getHistoryRecordsByType(String type) {
        // A null or empty type means no filter and returns every record.
        if (TextUtils.isEmpty(type)) {
            return getHistoryRecords();
        }
        
        List<HistoryRecord> allRecords = getHistoryRecords();
        List<HistoryRecord> filteredRecords = new ArrayList<>();
        
        for (HistoryRecord record : allRecords) {
            // Calling equals on type lets a record with a null type simply not match.
            if (type.equals(record.getType())) {
                filteredRecords.add(record);
            }
        }
        
        return filteredRecords;
    }
    
    private void saveHistoryRecords(List<HistoryRecord> records) {
        String json = gson.toJson(records);
        sharedPreferences.edit().putString(KEY_HISTORY, json).apply();
    }
}
