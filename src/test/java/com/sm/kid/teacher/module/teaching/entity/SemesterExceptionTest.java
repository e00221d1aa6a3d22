package com.sm.kid.teacher.module.teaching.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SemesterExceptionTest {

	@Test
	public void printsEveryFieldQuoted() {
		SemesterException model = new SemesterException();
		model.setSpecDate(1504195200000L);
		model.setSpecType(2);
		model.setSpecReason("国庆节");
		model.setSemesterId(12L);
		model.setPlatformId(3L);
		assertEquals("{'specDate':'1504195200000','specType':'2','specReason':'国庆节','semesterId':'12','platformId':'3'}",
				model.toString());
	}

	@Test
	public void printsNullForFieldsNeverSet() {
		assertEquals("{'specDate':'null','specType':'0','specReason':'null','semesterId':'null','platformId':'null'}",
				new SemesterException().toString());
	}
}
