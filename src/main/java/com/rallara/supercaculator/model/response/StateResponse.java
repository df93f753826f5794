package com.rallara.supercaculator.model.response;

/** The server's answer to channel/getState: whether the channel is flagged. */
public class StateResponse {

    private boolean success;
    private String msg;
    private State data;

    public boolean isSuccess() {
        return success;
    }

    public State getData() {
        return data;
    }

    public static class State {
        private boolean state;

        public boolean isState() {
            return state;
        }
    }
}
