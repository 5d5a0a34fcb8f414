// Stand-in for the 4399 operate SDK: the signed-in user.
package cn.m4399.operate;

public class User {
    private final String uid;
    private final String name;

    User(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", name=" + name + "}";
    }
}
