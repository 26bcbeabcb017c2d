package com.lanvivia.voicemodel.base;

/** The base of the presenters of the room, its service and the room lists. */
public class RxPresenter<T extends BaseView> extends BasePresenter2<T> {
}
