package com.example.electronic.sealsignbao.bean;

/**
 * Element of a list held by BaseApplication between screens; no screen fills it yet.
 */
public class SignFormBean2 {
}
