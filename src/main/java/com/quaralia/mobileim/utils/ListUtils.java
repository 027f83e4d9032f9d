/*
 * Orders a list of maps by their SendTime strings with a selection sort: sortList repeatedly takes
 * the item getMaxItem picks, appends it and removes it from the input, so the caller's list is
 * left empty.
 */
package com.quaralia.mobileim.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListUtils {
    public static List<Map<String,Object>> sortList(List<Map<String,Object>> list){
        List<Map<String,Object>> newList=new ArrayList<Map<String,Object>>();
        int size=list==null?0:list.size();
        for(int i=0;i<size;i++){
            Map<String,Object> map=getMaxItem(list);
            newList.add(map);
            list.remove(map);
        }
        return newList;
    }
    /**
     * Every map needs a SendTime value and the list must be non-empty. Ties go to the later index
     * because of the >= test.
     */
    public static Map<String,Object> getMaxItem(List<Map<String,Object>> list){
        int index=0;
        if(list.size()>1){
            for(int i=1;i<list.size();i++){
                if(DateUtils.timeLag(list.get(i).get("SendTime").toString(),list.get(index).get("SendTime").toString())>=0){
                    index=i;
                }
            }
        }
        return list.get(index);
    }
}
