package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

/**
 * Only the type of MakeBoradActivity's field fragment6, which is never created: not a page.
 */
class TaskFragment6 {
}
