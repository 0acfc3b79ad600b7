/*
 * Declares listing, inserting and clearing stored User records.
 */
package app.dao;

import auth.User;

import java.util.List;

public interface LogInUserDao {

    List<User> getAll();

    void insert(User entry);

    void deleteAll();
}
