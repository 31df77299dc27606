package com.caltavik.SpeedyRouter.network.net.data.protocal;

/**
 * Base of every parsed answer (router parsers and cloud Cmd*Result classes).
 */
public class BaseResult {
}
