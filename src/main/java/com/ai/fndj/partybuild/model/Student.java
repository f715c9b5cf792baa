/*
 * Plain holder of four text fields for a student, with no constructor or accessors.
 */
package com.ai.fndj.partybuild.model;

public class Student {

    /**
     * 姓名
     */
    private String name;

    /**
     * 学号
     */
    private String number;

    /**
     * 性别
     */
    private String sex;

    /**
     * 年龄
     */
    private String age;


}
