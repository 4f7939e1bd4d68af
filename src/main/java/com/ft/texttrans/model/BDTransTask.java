/*
 * Models a batch query of transcription tasks: a log id plus a list of TaskInfo entries, each with
 * an id, a status string and a TaskResult. A TaskResult holds the audio duration, an error number
 * and message, the text as a list of strings, and detailed_result segments that carry begin and
 * end times with their own text lists. Field names are snake_case, so when mapped by name they
 * match snake_case keys. The nested classes are inner, not static, so code that builds them by
 * hand needs an enclosing instance.
 */
package com.ft.texttrans.model;

import java.util.List;

public class BDTransTask {
    private long log_id;
    /**
     * Null when the reply has no tasks_info key; callers iterate it to reach each task's result.
     */
    private List<TaskInfo> tasks_info;

    public long getLog_id() {
        return log_id;
    }

    public List<TaskInfo> getTasks_info() {
        return tasks_info;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setTasks_info(List<TaskInfo> tasks_info) {
        this.tasks_info = tasks_info;
    }

    /**
     * Inner class, so direct creation takes the form outer.new TaskInfo(), and instances built
     * that way hold a reference to their BDTransTask.
     */
    public class TaskInfo {
        private String task_id;
        private TaskResult task_result;
        /**
         * Status is a free-form String; the class does not check it against any set of values.
         */
        private String task_status;

        public String getTask_id() {
            return task_id;
        }

        public TaskResult getTask_result() {
            return task_result;
        }

        public String getTask_status() {
            return task_status;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public void setTask_result(TaskResult task_result) {
            this.task_result = task_result;
        }

        public void setTask_status(String task_status) {
            this.task_status = task_status;
        }

        /**
         * Also inner, to TaskInfo, so direct creation needs a TaskInfo instance: taskInfo.new
         * TaskResult().
         */
        public class TaskResult {
            private long audio_duration;
            private String corpus_no;
            private List<DetailResult> detailed_result;
            private String err_msg;
            /**
             * err_no and err_msg sit beside result and detailed_result with nothing tying them
             * together, so callers decide from err_no whether the text is usable.
             */
            private int err_no;
            /**
             * The text is a list of strings rather than one String, so callers join or pick the
             * elements themselves.
             */
            private List<String> result;
            private String sn;

            public long getAudio_duration() {
                return audio_duration;
            }

            public String getCorpus_no() {
                return corpus_no;
            }

            public List<DetailResult> getDetailed_result() {
                return detailed_result;
            }

            public String getErr_msg() {
                return err_msg;
            }

            public int getErr_no() {
                return err_no;
            }

            public List<String> getResult() {
                return result;
            }

            public String getSn() {
                return sn;
            }

            public void setAudio_duration(long audio_duration) {
                this.audio_duration = audio_duration;
            }

            public void setCorpus_no(String corpus_no) {
                this.corpus_no = corpus_no;
            }

            public void setDetailed_result(List<DetailResult> detailed_result) {
                this.detailed_result = detailed_result;
            }

            public void setErr_msg(String err_msg) {
                this.err_msg = err_msg;
            }

            public void setErr_no(int err_no) {
                this.err_no = err_no;
            }

            public void setResult(List<String> result) {
                this.result = result;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            /**
             * One timed segment: begin_time and end_time are longs and res is again a list of
             * strings, nested as an inner class of TaskResult.
             */
            public class DetailResult {
                private long begin_time;
                private String corpus_no;
                private long end_time;
                private List<String> res;
                private String sn;

                public long getBegin_time() {
                    return begin_time;
                }

                public String getCorpus_no() {
                    return corpus_no;
                }

                public long getEnd_time() {
                    return end_time;
                }

                public List<String> getRes() {
                    return res;
                }

                public String getSn() {
                    return sn;
                }

                public void setBegin_time(long begin_time) {
                    this.begin_time = begin_time;
                }

                public void setCorpus_no(String corpus_no) {
                    this.corpus_no = corpus_no;
                }

                public void setEnd_time(long end_time) {
                    this.end_time = end_time;
                }

                public void setRes(List<String> res) {
                    this.res = res;
                }

                public void setSn(String sn) {
                    this.sn = sn;
                }
            }
        }
    }
}
