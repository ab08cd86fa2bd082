/*
 * Having no dependencies, create hands out the single static INSTANCE instead of allocating a new
 * factory.
 */
package com.pelbevan.core.user;

import dagger.internal.Factory;

/**
 * Dagger factory that builds a new UserService on every get().
 */
public final class UserService_Factory implements Factory<UserService> {
  private static final UserService_Factory INSTANCE = new UserService_Factory();

  @Override
  public UserService get() {
    return new UserService();
  }

  public static Factory<UserService> create() {
    return INSTANCE;
  }
}
