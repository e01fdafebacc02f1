package cn.ixvera.smartwork.bean;

/**
 * 功能描述: 新闻
 */
public class NewsBean {

    private String title;

    private String content;

    private String datetime;
}
