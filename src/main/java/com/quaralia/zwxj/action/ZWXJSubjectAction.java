/*
 * Starts the two subject network tasks and parses their JSON replies. getSubjectList and
 * paserSubjectList load a subject tree: each entry in data.newslist becomes a ZWXJSubjectModel,
 * and a non-empty child array is parsed into that model's child list by recursion. getSubjectCount
 * and paserSubjectCount fetch counts and copy them into existing ZWXJCateModuleModel items that
 * have the same subjectId.
 */
package com.quaralia.zwxj.action;

import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.zwxj.model.ZWXJCateModuleModel;
import com.quaralia.zwxj.model.ZWXJSubjectModel;
import com.quaralia.zwxj.task.Task_SubjectCount;
import com.quaralia.zwxj.task.Task_SubjectTree;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题Action类
 */
public class ZWXJSubjectAction {
    // 专题列表
    public static int Task_GetSubjectList = 1;
    // 专题数量
    public static int Task_GetSubjectCount = 2;


    /**
     * 获取专题树
     * 
     * @param context
     * @param subjectId 专题ID列表
     */
    public static void getSubjectList(IEpointTaskCallback context, String subjectId) {
        // The task is built with the callback and id, and subjectId must be set before startTask.
        Task_SubjectTree task = new Task_SubjectTree(context, Task_GetSubjectList);
        task.subjectId = subjectId;
        task.startTask();
    }

    /**
     * 解析专题树
     * 
     * @param object
     * @return
     */
    public static List<ZWXJSubjectModel> paserSubjectList(JsonObject object) {
        // Expects data to be a JSON object; when it has no newslist, the result is an empty list
        // rather than null.
        List<ZWXJSubjectModel> list = null;
        if (object.get("data").getAsJsonObject().has("newslist")) {
            JsonArray newslistArray = object.get("data").getAsJsonObject().get("newslist").getAsJsonArray();
            list = paserSubjectTree(newslistArray);
        }
        else {
            list = new ArrayList<ZWXJSubjectModel>();
        }
        return list;
    }
    
    /**
     * 递归解析专题树
     * @param newslistArray
     * @return
     */
    private static List<ZWXJSubjectModel> paserSubjectTree(JsonArray newslistArray) {
        // Each element is mapped by JsonUtil, then its child field is replaced by the parsed
        // sub-tree. Recursion stops where child is missing or empty, so leaves keep whatever
        // JsonUtil set for child.
        List<ZWXJSubjectModel> subjectList = new ArrayList<ZWXJSubjectModel>();
        for (JsonElement subject : newslistArray) {
            ZWXJSubjectModel subjectModel = (ZWXJSubjectModel) JsonUtil.DocumentJson(subject.getAsJsonObject(), ZWXJSubjectModel.class);
            if (subject.getAsJsonObject().has("child") && subject.getAsJsonObject().get("child").getAsJsonArray().size() > 0) {
                subjectModel.child = paserSubjectTree(subject.getAsJsonObject().get("child").getAsJsonArray());
            }
            subjectList.add(subjectModel);
        }
        return subjectList;
    }

    /**
     * 获取专题信息
     * 
     * @param context
     * @param subjectId 专题ID列表
     */
    public static void getSubjectCount(IEpointTaskCallback context, String subjectId) {
        // Works like getSubjectList, but with the count task and id 2.
        Task_SubjectCount task = new Task_SubjectCount(context, Task_GetSubjectCount);
        task.subjectId = subjectId;
        task.startTask();
    }

    /**
     * 把最新数据放入专题model中
     * 
     * @param object
     * @return
     */
    public static List<ZWXJCateModuleModel> paserSubjectCount(JsonObject object, List<ZWXJCateModuleModel> list) {
        // Changes the given models in place and returns the same list. Each model scans the whole
        // sublist, so n models and m entries take n·m comparisons. If two entries share a
        // subjectId, the later one wins. Models with no match keep their old counts. For example,
        // a model with subjectId "a" and an entry {subjectId:"a", totalcount:"10", newcount:"2"}
        // ends with totalcount "10" and newcount "2".
        JsonArray sublistArray = object.get("data").getAsJsonObject().get("sublist").getAsJsonArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < sublistArray.size(); j++) {
                if (list.get(i).subjectId.equals(sublistArray.get(j).getAsJsonObject().get("subjectId").getAsString())) {
                    list.get(i).totalcount = sublistArray.get(j).getAsJsonObject().get("totalcount").getAsString();
                    list.get(i).newcount = sublistArray.get(j).getAsJsonObject().get("newcount").getAsString();
                }
            }
        }
        return list;
    }
}
