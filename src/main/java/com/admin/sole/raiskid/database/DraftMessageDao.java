/*
 * Stores draft messages per user and group in t_raiskid_message. save inserts a bean, getDraft
 * looks one up by userid and groupid, and updateContent and deleteDraft change or remove the rows
 * matching that pair. One lazily created instance serves all callers.
 */
package com.admin.sole.raiskid.database;

import android.util.Log;

import com.admin.sole.raiskid.bean.DraftMessageBean;

import java.util.List;

public class DraftMessageDao extends BaseDao<DraftMessageBean>{
	
	
	private static DraftMessageDao instance;
	
	
	public DraftMessageDao() {
		super(DraftMessageBean.class);
	}
		
	
	public static DraftMessageDao getInstance(){
		
		if(instance == null){
			instance = new DraftMessageDao();
		}
		
		return instance;
		
	}
	
	public void save(DraftMessageBean draftMessageBean){
		
		// The logged count comes from GenericDao.insert, which returns 1, or -1 when the insert
		// fails.
		Log.i("Tevo", "count = "+dao.insert(draftMessageBean));
		
	}
	
	/**
	 * Returns the first matching row, or a new empty DraftMessageBean when none exists, so callers
	 * get a bean back rather than null.
	 */
	public DraftMessageBean getDraft(String userid, String groupid){
		
		List<DraftMessageBean> list = dao.queryList("SELECT * FROM t_raiskid_message where userid=? and groupid = ?", new String []{userid,groupid});
		
		if(list!=null && list.size()>0){
			
			return list.get(0);
			
		}else{
			
			return new DraftMessageBean();
			
		}
		
	}
	
	public void deleteDraft(String userid, String groupid){
		
		dao.execute("DELETE FROM t_raiskid_message where userid = ? and groupid= ?", new String [] {userid,groupid});
		
	}
	
	public void updateContent(String userid, String content, String groupid){
		// Values are bound in placeholder order: content, then userid, then groupid.
		dao.execute("update t_raiskid_message set content = ? where userid = ? and groupid = ?", new String[]{content,userid,groupid});
	}
	

}
