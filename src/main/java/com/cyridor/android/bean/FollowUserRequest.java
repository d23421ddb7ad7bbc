/*
 * Mutable request body naming a target user by id, type and name, plus an int status. The setters
 * and the no-arg constructor allow the object to be filled step by step. The snake_case field
 * names are the keys a field-based serializer such as Gson writes.
 */
package com.cyridor.android.bean;

/**
 * 关注/取消关注用户请求实体类
 */
public class FollowUserRequest {
    private int to_user_id;
    private int to_user_type;
    private String to_user_name;
    private int status;

    /**
     * Leaves the ints at 0 and the name null until the setters or deserialization fill them.
     */
    public FollowUserRequest() {
    }

    /**
     * Arguments map one to one onto the fields in declaration order.
     */
    public FollowUserRequest(int to_user_id, int to_user_type, String to_user_name, int status) {
        this.to_user_id = to_user_id;
        this.to_user_type = to_user_type;
        this.to_user_name = to_user_name;
        this.status = status;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public int getTo_user_type() {
        return to_user_type;
    }

    public void setTo_user_type(int to_user_type) {
        this.to_user_type = to_user_type;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints all four fields, with the name in single quotes, which makes a null name show as
        // 'null'.
        return "FollowUserRequest{" +
                "to_user_id=" + to_user_id +
                ", to_user_type=" + to_user_type +
                ", to_user_name='" + to_user_name + '\'' +
                ", status=" + status +
                '}';
    }
}
