package com.prinera.yovoplugin.common;

/**
 * The command sent as command=<name> with a request's parameters; _GET sends none.
 */
public enum EWwwCommand
{
    _GET(0),
    _EVENT(1),
    _EVENT_REWARD(2),
    _SESSION_TIME(3),
    _CRASH_REPORT(4),
    _INSTALL(5);

    EWwwCommand(int value) {}
}
