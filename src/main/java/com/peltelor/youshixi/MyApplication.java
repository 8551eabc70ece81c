/*
 * Holds process-wide state for the app. In onCreate the Application stores itself in a static
 * field, so the static helpers can reach SharedPreferences, and it initializes the image loader.
 * The region list is kept in memory only. Search keywords are stored as one JSON array string
 * under a single preferences key. Every history helper reads through readHistory, so a missing or
 * unparsable value reads as an empty history.
 */
package com.peltelor.youshixi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltelor.youshixi.model.Question;
import com.peltelor.youshixi.model.Region;
import com.peltelor.youshixi.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * 省市区列表，只保存在内存中
     */
    private static List<Region> regionList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The static history helpers use this instance to open preferences, so they can only run
        // once onCreate has run.
        instance = this;
        // The global ImageLoader must be initialized once before any display call that uses the
        // options built below.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 图片显示选项：加载中、空地址和失败时都显示placeholderResId，cornerRadius为圆角半径
     */
    public static DisplayImageOptions getDisplayImageOptions(Context ctx, int cornerRadius, int placeholderResId) {
        // Images are cached both in memory and on disk, so a URI loaded once can be shown again
        // from cache.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }

    public static List<Region> getAllRegionList() {
        // Returns the stored list itself, so a caller that modifies it changes the shared list.
        return regionList;
    }

    public static void saveRegionList(List<Region> list) {
        // Null becomes an empty list, so getAllRegionList never returns null; any other list is
        // kept as passed, not copied.
        regionList = list == null ? new ArrayList<Region>() : list;
    }

    private static SharedPreferences getPreferences() {
        // The file name and the entry key are the same constant, and deleteAllSearchHistory clears
        // this whole file.
        return instance.getSharedPreferences(Constants.KEY_QUESTION_HISTORY_LIST, Context.MODE_PRIVATE);
    }

    private static JSONArray readHistory() {
        try {
            return new JSONArray(getPreferences().getString(Constants.KEY_QUESTION_HISTORY_LIST, "[]"));
        } catch (JSONException e) {
            // Unparsable stored text counts as empty, so the next save replaces it with a
            // one-entry array.
            return new JSONArray();
        }
    }

    /**
     * 保存搜索关键字，最新的在最前面，重复的只保留一条
     */
    public static void saveSearchHistory(String keyword) {
        JSONArray old = readHistory();
        JSONArray history = new JSONArray();
        // The new keyword goes first, then the old entries in order minus any equal to it; e.g.
        // stored [a,b,c] and keyword b give [b,a,c]. keyword must not be null, since equals is
        // called on it.
        history.put(keyword);
        for (int i = 0; i < old.length(); i++) {
            if (!keyword.equals(old.optString(i))) {
                history.put(old.optString(i));
            }
        }
        // commit writes synchronously, so a getAllSearchHistory call right after sees the new
        // list.
        getPreferences().edit().putString(Constants.KEY_QUESTION_HISTORY_LIST, history.toString()).commit();
    }

    public static List<Question> getAllSearchHistory() {
        JSONArray history = readHistory();
        List<Question> list = new ArrayList<>();
        for (int i = 0; i < history.length(); i++) {
            // Each keyword is wrapped in a Question, newest first, as saved.
            list.add(new Question(history.optString(i)));
        }
        return list;
    }

    public static void deleteAllSearchHistory() {
        // Removes every key in this preferences file, not only the history entry.
        getPreferences().edit().clear().commit();
    }
}
