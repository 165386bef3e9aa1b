package com.calverio.life.bean;

public class ChatFaceBean {


    /**
     * content : sdfdsfsdfsdf
     * date : 1490779703000
     * id : b7a3b24f-d6c6-40ac-bba1-573495d7bf51
     * sender : 1
     */

    public String content;
    /**
     * The sample value 1490779703000 is epoch milliseconds, which needs a long because it
     * overflows int.
     */
    public long date;
    public String id;
    public int sender;
}
