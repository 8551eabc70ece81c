/*
 * Builds two fixed tables of industry entries, three to a row, and either marks the ones named in
 * a comma-separated id string as selected or finds one entry by its numeric id. getQuestions and
 * getQuestionMore build new lists of new QuestionType objects on every call, so isSelect flags set
 * by getSelectIdTypes exist only in the list that was returned, and nothing is shared between
 * calls. The two tables differ: getQuestions starts at id 0 and ends with ids 43 and 44, whose
 * names are empty, while getQuestionMore holds ids 1 to 42 only. getType and getTypeName search
 * only the getQuestions table.
 */
package com.peltelor.youshixi.model;

import com.peltelor.youshixi.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionTypeList implements Serializable {
    /**
     * The three entries of one table row; every loop in this class reads all three, so each row
     * needs all three set.
     */
    public QuestionType questionType1, questionType2, questionType3;

    /**
     * Scans rows in order, checking slots 1, 2 and 3 of each, and stops at the first id match. For
     * example, id 4 matches questionType2 of the second row. An id that matches nothing returns a
     * QuestionType built by its no-arg constructor rather than null.
     */
    public QuestionType getType(int id) {
        QuestionType mQuestionType = new QuestionType();
        List<QuestionTypeList> questionTypeLists = getQuestions();
        for (int i = 0; i < questionTypeLists.size(); i++) {
            if (questionTypeLists.get(i).questionType1.id == id) {
                mQuestionType = questionTypeLists.get(i).questionType1;
                break;
            }
            if (questionTypeLists.get(i).questionType2.id == id) {
                mQuestionType = questionTypeLists.get(i).questionType2;
                break;
            }
            if (questionTypeLists.get(i).questionType3.id == id) {
                mQuestionType = questionTypeLists.get(i).questionType3;
                break;
            }
        }
        return mQuestionType;
    }

    /**
     * Same scan as getType, but returns only the name. An unknown id gives "", and so do ids 43
     * and 44, so the result cannot tell the two cases apart.
     */
    public String getTypeName(int id) {

        String mTypeName = "";
        List<QuestionTypeList> questionTypeLists = getQuestions();
        for (int i = 0; i < questionTypeLists.size(); i++) {
            if (questionTypeLists.get(i).questionType1.id == id) {
                mTypeName = questionTypeLists.get(i).questionType1.type;
                break;
            }
            if (questionTypeLists.get(i).questionType2.id == id) {
                mTypeName = questionTypeLists.get(i).questionType2.type;
                break;
            }
            if (questionTypeLists.get(i).questionType3.id == id) {
                mTypeName = questionTypeLists.get(i).questionType3.type;
                break;
            }
        }
        return mTypeName;
    }

    /**
     * 获取行业信息
     */
    public List<QuestionTypeList> getQuestionTypes(String selectTypes) {
        // Uses the table that includes the id 0 entry, then marks the selected ids in it.
        List<QuestionTypeList> questionTypeLists = getQuestions();
        return getSelectIdTypes(selectTypes, questionTypeLists);
    }

    /**
     * 获取更多行业信息
     */
    public List<QuestionTypeList> getQuestionTypeMores(String selectTypes) {
        // Uses the table of ids 1 to 42, which has no id 0 entry.
        List<QuestionTypeList> questionTypeLists = getQuestionMore();
        return getSelectIdTypes(selectTypes, questionTypeLists);
    }

    /**
     * None of the instance methods read the three fields, so an instance built with this
     * constructor is enough to call them.
     */
    public QuestionTypeList() {
    }

    public QuestionTypeList(QuestionType questionType1, QuestionType questionType2, QuestionType questionType3) {
        this.questionType1 = questionType1;
        this.questionType2 = questionType2;
        this.questionType3 = questionType3;
    }

    /**
     * Splits selectTypes on commas and compares each token, as text, with each entry's id. For
     * example, "1,5" in the getQuestions table marks id 1 (first row, slot 2) and id 5 (second
     * row, slot 3). Tokens must match exactly, so " 5" or "05" marks nothing. Unknown ids are
     * ignored, and repeated ids set the same flag again. The list is changed in place and the same
     * list is returned. A blank string returns it unchanged, with every flag still false.
     */
    private List<QuestionTypeList> getSelectIdTypes(String selectTypes, List<QuestionTypeList> list) {
        if (StringUtils.isBlank(selectTypes) || selectTypes.length() <= 0) {
            return list;
        } else {
            String select[] = selectTypes.split(",");
            for (int i = 0; i < select.length; i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (select[i].equals("" + list.get(j).questionType1.id)) {
                        list.get(j).questionType1.isSelect = true;
                    }
                    if (select[i].equals("" + list.get(j).questionType2.id)) {
                        list.get(j).questionType2.isSelect = true;
                    }
                    if (select[i].equals("" + list.get(j).questionType3.id)) {
                        list.get(j).questionType3.isSelect = true;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Fourteen rows, ids 1 to 42 in row order, each with isSelect false.
     */
    private List<QuestionTypeList> getQuestionMore() {
        List<QuestionTypeList> questionTypeLists = new ArrayList<>();
        questionTypeLists.add(new QuestionTypeList(new QuestionType(1, "IT", false), new QuestionType(2, "互联网", false), new QuestionType(3, "通信电子", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(4, "服务业", false), new QuestionType(5, "金融业", false), new QuestionType(6, "房地产", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(7, "建筑业", false), new QuestionType(8, "商业", false), new QuestionType(9, "生产制造", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(10, "交通运输", false), new QuestionType(11, "教育", false), new QuestionType(12, "文化", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(13, "工艺美术", false), new QuestionType(14, "传媒", false), new QuestionType(15, "娱乐", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(16, "环保", false), new QuestionType(17, "能源矿产", false), new QuestionType(18, "政府", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(19, "非盈利机构", false), new QuestionType(20, "农林牧渔", false), new QuestionType(21, "游戏", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(22, "运动", false), new QuestionType(23, "音乐", false), new QuestionType(24, "电影", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(25, "艺术", false), new QuestionType(26, "阅读", false), new QuestionType(27, "美食", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(28, "动漫", false), new QuestionType(29, "汽车", false), new QuestionType(30, "摄影", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(31, "历史", false), new QuestionType(32, "旅行", false), new QuestionType(33, "职业发展", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(34, "投资", false), new QuestionType(35, "经济", false), new QuestionType(36, "法律", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(37, "自然科学", false), new QuestionType(38, "设计", false), new QuestionType(39, "创业", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(40, "健康", false), new QuestionType(41, "体育", false), new QuestionType(42, "科技", false)));
        return questionTypeLists;
    }

    /**
     * Fifteen rows, ids 0 to 44 in row order, so each name sits one slot later than in
     * getQuestionMore.
     */
    private List<QuestionTypeList> getQuestions() {
        List<QuestionTypeList> questionTypeLists = new ArrayList<>();
        questionTypeLists.add(new QuestionTypeList(new QuestionType(0, "全部", false), new QuestionType(1, "IT", false), new QuestionType(2, "互联网", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(3, "通信电子", false), new QuestionType(4, "服务业", false), new QuestionType(5, "金融业", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(6, "房地产", false), new QuestionType(7, "建筑业", false), new QuestionType(8, "商业", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(9, "生产制造", false), new QuestionType(10, "交通运输", false), new QuestionType(11, "教育", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(12, "文化", false), new QuestionType(13, "工艺美术", false), new QuestionType(14, "传媒", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(15, "娱乐", false), new QuestionType(16, "环保", false), new QuestionType(17, "能源矿产", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(18, "政府", false), new QuestionType(19, "非盈利机构", false), new QuestionType(20, "农林牧渔", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(21, "游戏", false), new QuestionType(22, "运动", false), new QuestionType(23, "音乐", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(24, "电影", false), new QuestionType(25, "艺术", false), new QuestionType(26, "阅读", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(27, "美食", false), new QuestionType(28, "动漫", false), new QuestionType(29, "汽车", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(30, "摄影", false), new QuestionType(31, "历史", false), new QuestionType(32, "旅行", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(33, "职业发展", false), new QuestionType(34, "投资", false), new QuestionType(35, "经济", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(36, "法律", false), new QuestionType(37, "自然科学", false), new QuestionType(38, "设计", false)));
        questionTypeLists.add(new QuestionTypeList(new QuestionType(39, "创业", false), new QuestionType(40, "健康", false), new QuestionType(41, "体育", false)));
        // Ids 43 and 44 have empty names, so the last row still holds three entries.
        questionTypeLists.add(new QuestionTypeList(new QuestionType(42, "科技", false), new QuestionType(43, "", false), new QuestionType(44, "", false)));
        return questionTypeLists;
    }
}
