/*
 * Holds a user's account figures (ids, point totals, online days, grade and comment statistics) as
 * public fields that also have getters and setters, plus a toString that lists all nine.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or changing a
 * member changes that id and breaks reading older serialized instances.
 */
public class UserAccount implements Serializable {

    public int Id;

    public int UserId;

    public int TotalIntegral;

    /**
     * CurrentIntegral and TotalIntegral are set independently; nothing keeps one within the other.
     */
    public int CurrentIntegral;

    public int OnlineDay;

    public int Grade;

    public int CommentCount;

    public double CommentTotalScore;

    /**
     * CommentAvgScore is stored, not computed. With CommentCount 4 and CommentTotalScore 18.0, the
     * bean returns whatever average was set rather than 4.5.
     */
    public double CommentAvgScore;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getTotalIntegral() {
        return TotalIntegral;
    }

    public void setTotalIntegral(int totalIntegral) {
        TotalIntegral = totalIntegral;
    }

    public int getCurrentIntegral() {
        return CurrentIntegral;
    }

    public void setCurrentIntegral(int currentIntegral) {
        CurrentIntegral = currentIntegral;
    }

    public int getOnlineDay() {
        return OnlineDay;
    }

    public void setOnlineDay(int onlineDay) {
        OnlineDay = onlineDay;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        Grade = grade;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public double getCommentTotalScore() {
        return CommentTotalScore;
    }

    public void setCommentTotalScore(double commentTotalScore) {
        CommentTotalScore = commentTotalScore;
    }

    public double getCommentAvgScore() {
        return CommentAvgScore;
    }

    public void setCommentAvgScore(double commentAvgScore) {
        CommentAvgScore = commentAvgScore;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, and doubles print in Java's default form, e.g. 4.5
        // or 0.0.
        return "UserAccount{" +
                "Id=" + Id +
                ", UserId=" + UserId +
                ", TotalIntegral=" + TotalIntegral +
                ", CurrentIntegral=" + CurrentIntegral +
                ", OnlineDay=" + OnlineDay +
                ", Grade=" + Grade +
                ", CommentCount=" + CommentCount +
                ", CommentTotalScore=" + CommentTotalScore +
                ", CommentAvgScore=" + CommentAvgScore +
                '}';
    }
}
