package com.pridevan.com.version5;

public final class R {
    private R() {
    }

    public static final class string{
        public static int classic_mission_executioner_failed_to_upload_new_adjusted_mission = 2131952361;
        public static int classic_mission_executioner_failed_to_start_adjusted_mission = 2131952360;
        public static int classic_mission_executioner_failed_to_adjust_speed = 2131952359;

        private string(){
        }
    }
}
