package com.obtaren.easdk.rules;

import java.util.List;

/** A comparison of one event field against a rule's function and values. */
public interface IRule<T> {
    boolean compare(String function, List<String> datas, T value);
}
