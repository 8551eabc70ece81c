/*
 * Shows the user's own questions in a list that supports pull-to-refresh and load-more, and lets a
 * row toggle whether the question is collected. initView wires both gestures to upload, which
 * requests the current page through lHandler; its success callback appends to or replaces
 * questionList, and refreshList copies that list into the adapter on the UI thread.
 * uploadCollectQuestion stores the row index in listDoItemIndex so that lCollectHandler can flip
 * that question's flag and count when the server answers. initData must run after initView,
 * because it sets the adapter on the list view found there.
 */
package com.peltelor.youshixi.fragment.interactive;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.active.QuestionDetailActivity;
import com.peltelor.youshixi.adapter.ActiveMyQuestionAdapter;
import com.peltelor.youshixi.fragment.BaseFragment;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.Question;
import com.peltelor.youshixi.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActiveMyQuestionFragment extends BaseFragment {
	private RefreshListView listInteractiveMyQuestion;
	private ActiveMyQuestionAdapter adapter;
	
	private List<Question> questionList;
	
	/**
	 * Index into questionList of the row whose collect request is pending; each
	 * uploadCollectQuestion call overwrites it, so only the latest request's row is updated.
	 */
	private int listDoItemIndex = 0;
	private BaseLHttpHandler lCollectHandler;
	
	@Override
	public int getContentView() {
		return R.layout.frag_active_my_question;
	}

	@Override
	public void initView(View v) {
		listInteractiveMyQuestion = (RefreshListView) v.findViewById(R.id.listInteractiveMyQuestion);
		listInteractiveMyQuestion.setOnLoadMoreListenter(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// isOver is set by lHandler when a load-more returns no questions; after that,
				// load-more only closes the footer and sends no request.
				if (!isOver) {
					refreshStatusNext();
					upload();
				}
				else {
					listInteractiveMyQuestion.onLoadMoreComplete();
				}
			}
		});
		listInteractiveMyQuestion.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshStatusInit();
				upload();
			}
		});
	}

	@Override
	public void initData() {
		// The handler is shared by first load, refresh, load-more and reUpload.
		lHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				// Runs on both success and failure, before any parsing, so the list's refresh
				// state is closed whatever the response holds.
				refreshComplete(listInteractiveMyQuestion);
				if (jsonStatus.data != null) {
					JSONArray array = jsonStatus.data.optJSONArray("questionList");
					// A page with questions is appended or replaces the list. An empty page sets
					// isOver on load-more and empties the list on a pull.
					if (array != null && array.length() > 0) {
						// questionList holds every page loaded since the last pull, and
						// refreshList shows it.
						if (isPull || questionList == null) {
							questionList = new ArrayList<Question>();
						}
						for (int i = 0; i < array.length(); i++) {
							Question q = new Question().parse(array.optJSONObject(i));
							questionList.add(q);
						}
						refreshList();
					}
					else {
						if (!isPull) isOver = true;
						else {
							questionList = new ArrayList<Question>();
							refreshList();
						}
					}
				}
				else {
					// With no data the list is left as it was.
					prompt(getResString(R.string.request_no_data));
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				refreshComplete(listInteractiveMyQuestion);
				prompt(strMsg);
			}
		};
		
		lCollectHandler = new BaseLHttpHandler(mContext, false) {
			@Override
			public void onSuccess(JSONStatus jsonStatus) {
				super.onSuccess(jsonStatus);
				// The toggle reads the current flag rather than which request was sent: "1" with
				// collectNum "5" becomes "0" and "4". A collectNum that is not an integer makes
				// parseInt throw.
				if (questionList.get(listDoItemIndex).isMyCollect.equals("1")) {
					questionList.get(listDoItemIndex).isMyCollect = "0";
					questionList.get(listDoItemIndex).collectNum = "" + (Integer.parseInt(questionList.get(listDoItemIndex).collectNum) - 1);
				}
				else {
					questionList.get(listDoItemIndex).isMyCollect = "1";
					questionList.get(listDoItemIndex).collectNum = "" + (Integer.parseInt(questionList.get(listDoItemIndex).collectNum) + 1);
				}
				refreshList();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				prompt(strMsg);
			}
		};
		
		adapter = new ActiveMyQuestionAdapter(getActivity(), R.layout.item_active_question, this);
		listInteractiveMyQuestion.setAdapter(adapter);
		// The first load sends page as it stands, without calling refreshStatusInit.
		upload();
		
		listInteractiveMyQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
				// List positions are one ahead of the adapter's data, so position 1 opens the
				// first question.
				intent.putExtra("ID", adapter.getDataList().get(position - 1).questionId);
				startActivity(intent);
			}
		});
	}
	
	private void refreshList() {
		// The adapter gets a copy of questionList's contents rather than the list itself, and is
		// cleared, filled and notified in one step on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.getDataList().clear();
				adapter.getDataList().addAll(questionList);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * doCollect only picks which request is sent; both requests report to lCollectHandler, which
	 * toggles from the item's current state.
	 */
	public void uploadCollectQuestion(int itemIndex, String questionId, boolean doCollect) {
		listDoItemIndex = itemIndex;
		if (doCollect) {
			new LHttpLib().collectQuestion(mContext, questionId, lCollectHandler);
		}
		else {
			new LHttpLib().cancelCollectQuestion(mContext, questionId, lCollectHandler);
		}
	}
	
	/**
	 * Reloads from page one, so the response replaces the list.
	 */
	public void reUpload() {
		refreshStatusInit();
		new LHttpLib().getMyQuestion(mContext, "" + page, lHandler);
	}
	
	/**
	 * Sends page as a string; the listeners call refreshStatusNext or refreshStatusInit before
	 * this, and the handler relies on the state they set.
	 */
	private void upload() {
		new LHttpLib().getMyQuestion(mContext, "" + page, lHandler);
	}
	
}
