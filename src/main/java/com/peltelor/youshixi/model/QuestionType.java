/*
 * Represents a question category with a selection flag. Helpers pick a window of categories
 * starting at a given id, looked up through QuestionTypeList, and join the ids or names of a list
 * into comma-separated strings. getSelectQuestionType flips the flag on whichever instance it is
 * handed.
 */
package com.peltelor.youshixi.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionType implements Serializable{
	public int id;
	public String type;
	public boolean isSelect;
	/**
	 * Toggles the flag of the argument in place and returns the same object, not this, so true
	 * becomes false and false becomes true.
	 */
	public QuestionType getSelectQuestionType(QuestionType questionType){
		questionType.isSelect = !questionType.isSelect;
		return questionType;
	}
	
	/**
	 * Up to 37, returns six types, typeId through typeId+5; for example, 10 gives 10 to 15. Above
	 * 37, the first entry is typeId itself and the cases add further ids, wrapping to the low
	 * ids. For example, 38 gives 38 to 42 and then 0.
	 */
	public List<QuestionType> getAfterFiveType(int typeId){
		List<QuestionType> questionTypeList = new ArrayList<QuestionType>();
		// Ids 38 to 42 have their own cases. Any id above 42 matches no case and yields a list
		// with one element.
		if(typeId > 37){
			questionTypeList.add(getQuestionType(typeId));
			// near the end of the list, wrap around to the first types
			switch (typeId) {
			case 38:
				questionTypeList.add(getQuestionType(typeId+1));
				questionTypeList.add(getQuestionType(typeId+2));
				questionTypeList.add(getQuestionType(typeId+3));
				questionTypeList.add(getQuestionType(typeId+4));
				questionTypeList.add(getQuestionType(0));
				break;
			case 39:
				questionTypeList.add(getQuestionType(typeId+1));
				questionTypeList.add(getQuestionType(typeId+2));
				questionTypeList.add(getQuestionType(typeId+3));
				questionTypeList.add(getQuestionType(0));
				questionTypeList.add(getQuestionType(1));
				break;
			case 40:
				questionTypeList.add(getQuestionType(typeId+1));
				questionTypeList.add(getQuestionType(typeId+2));
				questionTypeList.add(getQuestionType(0));
				questionTypeList.add(getQuestionType(1));
				questionTypeList.add(getQuestionType(2));
				break;
			case 41:
				questionTypeList.add(getQuestionType(typeId+1));
				questionTypeList.add(getQuestionType(0));
				questionTypeList.add(getQuestionType(1));
				questionTypeList.add(getQuestionType(2));
				questionTypeList.add(getQuestionType(3));
				break;
			case 42:
				questionTypeList.add(getQuestionType(0));
				questionTypeList.add(getQuestionType(1));
				questionTypeList.add(getQuestionType(2));
				questionTypeList.add(getQuestionType(3));
				questionTypeList.add(getQuestionType(4));
				break;
			}
		}else{
			// Ids up to 37, negative ones included, read typeId through typeId+5 directly, so 37
			// gives 37 to 42.
			questionTypeList.add(getQuestionType(typeId));
			questionTypeList.add(getQuestionType(typeId+1));
			questionTypeList.add(getQuestionType(typeId+2));
			questionTypeList.add(getQuestionType(typeId+3));
			questionTypeList.add(getQuestionType(typeId+4));
			questionTypeList.add(getQuestionType(typeId+5));
		}
		
		return questionTypeList;
	}
	
	private QuestionType getQuestionType(int typeId){
		// A new QuestionTypeList is built on every lookup, so a window of six builds six lists.
		QuestionTypeList typeList = new QuestionTypeList();
		return typeList.getType(typeId);
	}
	
	/**
	 * Joins the ids with commas and no trailing comma: ids 3, 4 and 5 give "3,4,5", and an empty
	 * list gives an empty string.
	 */
	public String getStringTypeId(List<QuestionType> questionTypeList){
		StringBuffer buff = new StringBuffer();
		for ( int i = 0;i < questionTypeList.size();i ++) {
			buff.append(questionTypeList.get(i).id);
			if(i != questionTypeList.size()-1){
				buff.append(",");
			}
		}
		// Logs the joined string at error level on every call.
		Log.e("QuestionType", buff.toString());
		return buff.toString();
	}
	
	/**
	 * Joins the same way as getStringTypeId, but uses the type names.
	 */
	public String getStringType(List<QuestionType> questionTypeList){
		StringBuffer buff = new StringBuffer();
		for ( int i = 0;i < questionTypeList.size();i ++) {
			buff.append(questionTypeList.get(i).type);
			if(i != questionTypeList.size()-1){
				buff.append(",");
			}
		}
		Log.e("QuestionType", buff.toString());
		return buff.toString();
	}
	
	public QuestionType(){
		
	}
	
	/**
	 * Sets all three fields directly. The no-argument constructor leaves id 0, type null and
	 * isSelect false.
	 */
	public QuestionType(int id,String type,boolean isSelect){
		this.id = id;
		this.type = type;
		this.isSelect = isSelect;
	}
}
