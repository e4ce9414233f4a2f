package com.drabevo.driver.tool;

/**
 * 型号：StringUtil
 * 描述：字符串工具类
 */
public class StringUtil{
    /**
     * 追加字符串
     * @param originalStr
     * @param appandStr
     * @return
     */
    public static  String appand(String originalStr,String appandStr){
        StringBuffer buffer = new StringBuffer(originalStr);
        return  buffer.append(appandStr).toString();
    }

    /**
     * 追加字符串
     * @param originalStr
     * @return
     */
    public static  String appand(String...originalStr){
        if(originalStr==null){
            return null;
        }
        StringBuffer buffer = new StringBuffer("");
        if(originalStr.length>0){
            for(String s:originalStr){
                buffer.append(s);
            }
            return buffer.toString();
        }
        return null;
    }


    /**
     * 插入字符串
     * @param originalStr
     * @param offset
     * @param insertStr
     * @return
     */
    public static  String insert(String originalStr,int offset,String insertStr){
        StringBuffer buffer = new StringBuffer(originalStr);
        return buffer.insert(offset, insertStr).toString();
    }


    /**
     * 逆转字符串
     * @param originalStr
     * @return
     */
    public static  String reverse(String originalStr){
        StringBuffer buffer = new StringBuffer(originalStr);
        return buffer.reverse().toString();
    }

    /**
     * 替换字符串
     * @param originalStr
     * @param start
     * @param end
     * @param replaceStr
     * @return
     */
    public static  String replace(String originalStr,int start,int end,String replaceStr){
        StringBuffer buffer = new StringBuffer(originalStr);
        return buffer.replace(start, end, replaceStr).toString();
    }
    
    /**
     * 截取字符串
     * @param originStr 源字符串
     * @param start 开始索引
     * @param end 结束索引
     */
    public static String sub(String originStr,int start,int end){
        StringBuffer buffer = new StringBuffer(originStr);
        return buffer.substring(start, end).toString();
    }

    /**
     * 删除字符串
     * @param originStr 源字符串
     * @param start 开始索引
     * @param end 结束索引
     */
    public static String delete(String originStr,int start,int end){
        StringBuffer buffer = new StringBuffer(originStr);
        return buffer.delete(start, end).toString();
    }

    /**
     * 获取指定字符串在结果字符串的索引
     * @param originStr
     * @param locateStr
     * @return
     */
    public static int index(String originStr,String locateStr){
        StringBuffer buffer = new StringBuffer(originStr);
        return buffer.indexOf(locateStr);
    }

    /**
     * 获取文件扩展名
     * @param path
     * @return
     */
    public static String getExtend(String path){
        System.out.println("后缀名 = "+StringUtil.sub(path, path.lastIndexOf(".")+1, path.length()));
        return StringUtil.sub(path, path.lastIndexOf(".")+1, path.length());
    }

    /**
     * 是否为空字符+null
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        if ((str == null) || ("".equals(str))) {
            return true;
        }
        return false;
    }

}
