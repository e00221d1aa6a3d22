/*
 * Search entry screen backed by a small SQLite history. search() trims the input, falls back to
 * the hot word, saves the word and opens SearchDetailActivity. Each change to the history is
 * followed by a fresh query handed to the cursor adapter, from the delete button or from onResume.
 * The activity owns both the helper and the adapter's cursor and closes them in onDestroy.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.edu.adapter.SearchIndexListAdapter;

/**
 * 搜索首页：输入关键词（为空时用传入的热词 hotWord）打开搜索结果；搜过的词存入本地搜索历史，
 * 点历史可再搜，每条历史可删除。
 */
public class SearchIndexActivity extends BaseActivity {

    private EditText edtSearch;
    private ListView lvHistory;
    private TextView txtHistoryTitle;
    private SearchIndexListAdapter mAdapter;
    private SearchRecordHelper mHelper;
    private String mHotWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mHotWord and mHelper are ready before super.onCreate because initView sets the hint from
        // mHotWord; initHistory runs afterwards, once lvHistory and txtHistoryTitle exist.
        setContentView(R.layout.activity_search_index);
        mHotWord = getIntent().getStringExtra("hotWord");
        mHelper = new SearchRecordHelper(this);
        super.onCreate(savedInstanceState);
        initHistory();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        lvHistory = (ListView) findViewById(R.id.lvHistory);
        txtHistoryTitle = (TextView) findViewById(R.id.txtHistoryTitle);
        // The hint shows the hot word only when one was passed in; search() uses that word when
        // the box is left empty.
        if (!TextUtils.isEmpty(mHotWord)) {
            edtSearch.setHint(mHotWord);
        }
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a search. Returning true consumes it, and
                // other actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(edtSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(this);
    }

    private void initHistory() {
        mAdapter = new SearchIndexListAdapter(this, R.layout.item_search_index_cursor, mHelper.query(),
                new String[]{"name"}, new int[]{R.id.cursor_name}, 0);
        mAdapter.setOnDeleteClickListener(new SearchIndexListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(String name) {
                // The row is deleted by name, then refreshHistory swaps in a new cursor so both
                // the list and the title update.
                mHelper.delete(name);
                refreshHistory();
            }
        });
        lvHistory.setAdapter(mAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at a position is the cursor moved to that row, so its name column gives
                // the word to search again.
                Cursor cursor = (Cursor) mAdapter.getItem(position);
                search(cursor.getString(cursor.getColumnIndex("name")));
            }
        });
        updateHistoryTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a search made from here adds to the history while the results are shown
        refreshHistory();
    }

    private void refreshHistory() {
        if (mAdapter != null) {
            // changeCursor closes the previous cursor, so each refresh does not leave the old one
            // open.
            mAdapter.changeCursor(mHelper.query());
            updateHistoryTitle();
        }
    }

    private void updateHistoryTitle() {
        txtHistoryTitle.setVisibility(mAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty keyword searches the hot word shown as the hint.
     */
    private void search(String keyword) {
        // The input is trimmed first, so "  abc " becomes "abc" and a box holding only spaces
        // counts as empty.
        String word = keyword == null ? "" : keyword.trim();
        if (word.length() == 0 && !TextUtils.isEmpty(mHotWord)) {
            word = mHotWord;
        }
        if (word.length() == 0) {
            DialogUtil.ToastMsg(this, "请输入搜索内容");
            return;
        }
        hideSoftKeyboard();
        // The word is saved before the results open, so it is already at the top when onResume
        // queries again on return.
        mHelper.save(word);
        Intent intent = new Intent(this, SearchDetailActivity.class);
        intent.putExtra("keyword", word);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnSearch:
                search(edtSearch.getText().toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            // Detaching the cursor closes it before the helper closes the database under it.
            mAdapter.changeCursor(null);
        }
        mHelper.close();
        super.onDestroy();
    }

    /**
     * 搜索历史：表 records(_id, name)，最近搜的在前，同一个词只留一条。
     */
    private static class SearchRecordHelper extends SQLiteOpenHelper {

        private static final String TABLE = "records";

        SearchRecordHelper(Context context) {
            super(context, "edu_search_record.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        Cursor query() {
            // _id is selected along with name because cursor-backed list adapters need an _id
            // column; sorting by _id DESC puts the newest search first.
            return getReadableDatabase().query(TABLE, new String[]{"_id", "name"}, null, null, null, null,
                    "_id DESC");
        }

        void save(String name) {
            SQLiteDatabase db = getWritableDatabase();
            // Deleting any row with the same name before the insert keeps one row per word and
            // moves it to the top. Example: with rows 1 "a" and 2 "b", saving "a" removes row 1
            // and AUTOINCREMENT adds row 3 "a", so the list reads a, b.
            db.delete(TABLE, "name = ?", new String[]{name});
            ContentValues values = new ContentValues();
            values.put("name", name);
            db.insert(TABLE, null, values);
        }

        void delete(String name) {
            getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
        }
    }
}
