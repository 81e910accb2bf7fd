package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

/**
 * The board form's hall page (M4): TaskFragmentTJ4.
 */
public class TaskFragment4 extends TaskFragmentTJ4 {
}
