package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

/**
 * The board form's appearance page (M3): TaskFragmentTJ2.
 */
public class TaskFragment2 extends TaskFragmentTJ2 {
}
