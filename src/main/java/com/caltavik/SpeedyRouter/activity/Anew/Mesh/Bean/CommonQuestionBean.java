/*
 * Holds the FAQ data in two sets, one for mesh systems and one for other routers. Each set has one
 * list of question-and-answer entries per language code. Every per-language entry class is an
 * empty subclass of QuestionBean, so each entry carries just a question and an answer. Nothing in
 * these classes assigns a field, so any set or language list not filled in from outside reads as
 * null. The getters hand back the held lists themselves.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.Bean;

import java.util.List;

/**
 * The FAQ document (common_problem): questions and answers per language code, one set for mesh
 * systems ("mesh") and one for other routers ("common").
 */
public class CommonQuestionBean {
    /**
     * Entries shown for mesh systems; null if the data has no mesh set.
     */
    private MeshBean mesh;
    /**
     * Entries shown for routers other than mesh systems; null if the data has no common set.
     */
    private CommonBean common;

    /**
     * May return null, so callers must check it before reading a language list.
     */
    public MeshBean getMesh() {
        return mesh;
    }

    public CommonBean getCommon() {
        return common;
    }

    /**
     * The single shape of every FAQ entry, whatever its set or language.
     */
    public static class QuestionBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }

    /**
     * Holds fourteen language lists, named by their codes as they stand. A language missing from
     * the data stays null rather than empty.
     */
    public static class MeshBean {
        private List<ChtBeanX> cht;
        private List<ChBeanX> ch;
        private List<EnBeanX> en;
        private List<UkBeanX> uk;
        private List<RuBeanX> ru;
        private List<DeBeanX> de;
        private List<EsBeanX> es;
        private List<IdBeanX> id;
        private List<ItBeanX> it;
        private List<KoBeanX> ko;
        private List<PlBeanX> pl;
        private List<BrBeanX> br;
        private List<RoBeanX> ro;
        private List<TrBeanX> tr;

        /**
         * Returns the held list itself, so a caller's changes show in this bean.
         */
        public List<ChtBeanX> getCht() {
            return cht;
        }

        public List<ChBeanX> getCh() {
            return ch;
        }

        public List<EnBeanX> getEn() {
            return en;
        }

        public List<UkBeanX> getUk() {
            return uk;
        }

        public List<RuBeanX> getRu() {
            return ru;
        }

        public List<DeBeanX> getDe() {
            return de;
        }

        public List<EsBeanX> getEs() {
            return es;
        }

        public List<IdBeanX> getId() {
            return id;
        }

        public List<ItBeanX> getIt() {
            return it;
        }

        public List<KoBeanX> getKo() {
            return ko;
        }

        public List<PlBeanX> getPl() {
            return pl;
        }

        public List<BrBeanX> getBr() {
            return br;
        }

        public List<RoBeanX> getRo() {
            return ro;
        }

        public List<TrBeanX> getTr() {
            return tr;
        }

        /**
         * The per-language classes add no members; they only give each list its own element type.
         */
        public static class ChtBeanX extends QuestionBean {
        }

        public static class ChBeanX extends QuestionBean {
        }

        public static class EnBeanX extends QuestionBean {
        }

        public static class UkBeanX extends QuestionBean {
        }

        public static class RuBeanX extends QuestionBean {
        }

        public static class DeBeanX extends QuestionBean {
        }

        public static class EsBeanX extends QuestionBean {
        }

        public static class IdBeanX extends QuestionBean {
        }

        public static class ItBeanX extends QuestionBean {
        }

        public static class KoBeanX extends QuestionBean {
        }

        public static class PlBeanX extends QuestionBean {
        }

        public static class BrBeanX extends QuestionBean {
        }

        public static class RoBeanX extends QuestionBean {
        }

        public static class TrBeanX extends QuestionBean {
        }
    }

    /**
     * Holds the same fourteen language codes as MeshBean but with its own element classes, so
     * lists from the two sets have different types.
     */
    public static class CommonBean {
        private List<ChtBean> cht;
        private List<ChBean> ch;
        private List<EnBean> en;
        private List<UkBean> uk;
        private List<RuBean> ru;
        private List<DeBean> de;
        private List<EsBean> es;
        private List<IdBean> id;
        private List<ItBean> it;
        private List<KoBean> ko;
        private List<PlBean> pl;
        private List<BrBean> br;
        private List<RoBean> ro;
        private List<TrBean> tr;

        /**
         * Null when the common set has no entries for this language.
         */
        public List<ChtBean> getCht() {
            return cht;
        }

        public List<ChBean> getCh() {
            return ch;
        }

        public List<EnBean> getEn() {
            return en;
        }

        public List<UkBean> getUk() {
            return uk;
        }

        public List<RuBean> getRu() {
            return ru;
        }

        public List<DeBean> getDe() {
            return de;
        }

        public List<EsBean> getEs() {
            return es;
        }

        public List<IdBean> getId() {
            return id;
        }

        public List<ItBean> getIt() {
            return it;
        }

        public List<KoBean> getKo() {
            return ko;
        }

        public List<PlBean> getPl() {
            return pl;
        }

        public List<BrBean> getBr() {
            return br;
        }

        public List<RoBean> getRo() {
            return ro;
        }

        public List<TrBean> getTr() {
            return tr;
        }

        /**
         * Like the mesh classes, these only retype QuestionBean for their language list.
         */
        public static class ChtBean extends QuestionBean {
        }

        public static class ChBean extends QuestionBean {
        }

        public static class EnBean extends QuestionBean {
        }

        public static class UkBean extends QuestionBean {
        }

        public static class RuBean extends QuestionBean {
        }

        public static class DeBean extends QuestionBean {
        }

        public static class EsBean extends QuestionBean {
        }

        public static class IdBean extends QuestionBean {
        }

        public static class ItBean extends QuestionBean {
        }

        public static class KoBean extends QuestionBean {
        }

        public static class PlBean extends QuestionBean {
        }

        public static class BrBean extends QuestionBean {
        }

        public static class RoBean extends QuestionBean {
        }

        public static class TrBean extends QuestionBean {
        }
    }
}
